// Stand-in for Fabric Loader's mixin application: weaves the mod's mixins (named by fabric.mod.json)
// into the compiled stand-in classes once at build time, so the start and the tests share one copy.
package net.fabricmc.loader.launch;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinWeaver {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = StandInMixinService.factory.createTransformer();
        MixinEnvironment.getCurrentEnvironment().setActiveTransformer(transformer);
        MixinExtrasBootstrap.init();
        for (String config : ModMetadata.read().mixins()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        List<Path> classes;
        try (Stream<Path> files = Files.walk(dir)) {
            classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int woven = 0;
        for (Path file : classes) {
            String name = dir.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
            if (!name.startsWith("net.minecraft.") && !name.contains(".mixin.")) continue;
            byte[] bytes = Files.readAllBytes(file);
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            // Already woven in an earlier build: a merged target, or an accessor already bound to its target's generated name.
            if (text.contains("MixinMerged") || name.contains(".mixin.") && text.contains("_$md$")) continue;
            byte[] out;
            try {
                out = transformer.transformClassBytes(name, name, bytes);
            } catch (Throwable e) {
                if (name.contains(".mixin.")) continue; // mixin classes themselves are not loaded
                throw e;
            }
            if (out != null && !Arrays.equals(out, bytes)) {
                Files.write(file, out);
                woven++;
            }
        }
        System.out.println("[mixin] wove " + woven + " classes");
    }
}
