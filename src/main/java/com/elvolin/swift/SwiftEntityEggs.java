/*
 * Creates one spawn egg per Swift creature by handing SwiftItems.spawnEgg a registry path and the
 * matching entity type from SwiftEntities. Each path is the lowercase form of the SwiftEntities
 * field name, so adding a creature means adding a line here that keeps that pairing; a path reused
 * twice would try to register the same item name again.
 */
package com.elvolin.swift;

import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftItems;

/**
 * The spawn eggs, minted from the entity types in {@link SwiftEntities}
 * through {@link SwiftItems}.
 */
public final class SwiftEntityEggs {
    private SwiftEntityEggs() {}

    /**
     * Swift.onInitialize calls this after SwiftItems.init and before SwiftEffects.init; it makes
     * twenty-seven eggs, in the order listed.
     */
    public static void init() {
        SwiftItems.spawnEgg("blub", SwiftEntities.BLUB);
        SwiftItems.spawnEgg("singer", SwiftEntities.SINGER);
        SwiftItems.spawnEgg("echo_golem", SwiftEntities.ECHO_GOLEM);
        SwiftItems.spawnEgg("trill", SwiftEntities.TRILL);
        SwiftItems.spawnEgg("licker", SwiftEntities.LICKER);
        SwiftItems.spawnEgg("seedling", SwiftEntities.SEEDLING);
        SwiftItems.spawnEgg("nester", SwiftEntities.NESTER);
        SwiftItems.spawnEgg("sentinel", SwiftEntities.SENTINEL);
        SwiftItems.spawnEgg("groobler_sentinel", SwiftEntities.GROOBLER_SENTINEL);
        SwiftItems.spawnEgg("sprout", SwiftEntities.SPROUT);
        SwiftItems.spawnEgg("sculk_slasher", SwiftEntities.SCULK_SLASHER);
        SwiftItems.spawnEgg("twisted_warden", SwiftEntities.TWISTED_WARDEN);
        SwiftItems.spawnEgg("monarch", SwiftEntities.MONARCH);
        SwiftItems.spawnEgg("harmonizer", SwiftEntities.HARMONIZER);
        SwiftItems.spawnEgg("hunter", SwiftEntities.HUNTER);
        SwiftItems.spawnEgg("scavenger", SwiftEntities.SCAVENGER);
        SwiftItems.spawnEgg("trapper", SwiftEntities.TRAPPER);
        SwiftItems.spawnEgg("bloombud", SwiftEntities.BLOOMBUD);
        SwiftItems.spawnEgg("fusefly", SwiftEntities.FUSEFLY);
        SwiftItems.spawnEgg("hurler", SwiftEntities.HURLER);
        SwiftItems.spawnEgg("roamroot", SwiftEntities.ROAMROOT);
        SwiftItems.spawnEgg("dartback", SwiftEntities.DARTBACK);
        SwiftItems.spawnEgg("nuzzle", SwiftEntities.NUZZLE);
        SwiftItems.spawnEgg("lootkin", SwiftEntities.LOOTKIN);
        SwiftItems.spawnEgg("tuner", SwiftEntities.TUNER);
        SwiftItems.spawnEgg("wobble", SwiftEntities.WOBBLE);
        SwiftItems.spawnEgg("prickle", SwiftEntities.PRICKLE);
    }
}
