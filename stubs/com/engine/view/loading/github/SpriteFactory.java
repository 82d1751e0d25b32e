/*
 * Stand-in for the SpinKit loading library's SpriteFactory (outside code that no registry serves): gives the
 * one turning arc of the stand-in Sprite for any style.
 */
package com.engine.view.loading.github;

import com.engine.view.loading.github.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }
}
