/*
 * Checks that a colour-translated config field stores '&' codes in the node while the field holds
 * section-sign codes, and that saving again does not alter the stored text.
 */
package lol.clann.minecraft.springboot.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.annotation.config.TranslateColoreCode;

import org.junit.jupiter.api.Test;

import relocate.ninja.leaping.configurate.commented.CommentedConfigurationNode;
import relocate.ninja.leaping.configurate.commented.SimpleCommentedConfigurationNode;

class ConfigUtilsTest {

    static class Bean {
        @TranslateColoreCode
        @Configure("greeting")
        String greeting = "&ahello";
    }

    @Test
    void translatedFieldKeepsTheEditableCodesInTheFile() throws Exception {
        CommentedConfigurationNode root = SimpleCommentedConfigurationNode.root();
        Bean bean = new Bean();
        // With an empty node, the save writes the field's default and translates the field.
        ConfigUtils.saveConfig(root, bean);
        assertEquals("&ahello", root.getNode("greeting").getString());
        // The field now holds the section-sign form.
        assertEquals("\u00a7ahello", bean.greeting);
        // Saving the already translated field must convert it back, so the node still reads
        // "&ahello".
        ConfigUtils.saveConfig(root, bean);
        assertEquals("&ahello", root.getNode("greeting").getString());
    }
}
