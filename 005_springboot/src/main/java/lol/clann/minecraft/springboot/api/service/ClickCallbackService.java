package lol.clann.minecraft.springboot.api.service;

import lol.clann.minecraft.springboot.api.model.ClickCallback;

/**
 * Accepts ClickCallback objects for registration, with no removal or lookup.
 */
public interface ClickCallbackService {

    void addCallback(ClickCallback callback);

}
