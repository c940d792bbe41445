/*
 * Holds the text and timing of a title, mapped to configuration keys of the same names through
 * Configurate annotations, with setters that return this for chaining. Only title and subtitle
 * carry TranslateColoreCode, and the three timing fields start at 0.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import lol.clann.minecraft.springboot.api.annotation.config.TranslateColoreCode;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import relocate.ninja.leaping.configurate.objectmapping.Setting;
import relocate.ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

@ConfigSerializable
@Getter
@Setter
@ToString
@Accessors(chain = true)
public class Title {
    @TranslateColoreCode
    @Setting(value = "title", comment = "title")
    private String title;

    @TranslateColoreCode
    @Setting(value = "subtitle", comment = "subtitle")
    private String subtitle;

    @Setting(value = "fadeIn", comment = "fadeIn")
    private int fadeIn;

    @Setting(value = "stay", comment = "stay")
    private int stay;

    @Setting(value = "fadeOut", comment = "fadeOut")
    private int fadeOut;
}
