package me.selsarel.landsdiscordbot.fqyah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.selsarel.landsdiscordbot.fqyah.util.BukkitUtil;
import me.selsarel.landsdiscordbot.fqyah.util.TextUtil;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TextTest extends PluginTest {

    @Test
    void nameValidationSendsEachFailureWithItsPlaceholders() throws Exception {
        enable("config.yml", "swear-words: [darn]\n");
        Player steve = server.join("Steve");
        output();

        assertFalse(TextUtil.validateName(steve, "&cRed", false, 16, 64));
        assertFalse(TextUtil.validateName(steve, "  ", true, 16, 64));
        assertFalse(TextUtil.validateName(steve, "abc1", true, 16, 64, false, false));
        assertFalse(TextUtil.validateName(steve, "a$b", true, 16, 64));
        assertFalse(TextUtil.validateName(steve, "abcdef", true, 4, 64));
        assertFalse(TextUtil.validateName(steve, "&aabc", true, 16, 4));
        assertFalse(TextUtil.validateName(steve, "oh darn", true, 16, 64));
        assertTrue(TextUtil.validateName(steve, "&aGood name", true, 16, 64));
        assertEquals(String.join(System.lineSeparator(),
                "[Steve] §cColours are not allowed in this name.",
                "[Steve] §cThe name cannot be empty.",
                "[Steve] §cNumbers are not allowed in this name: §f1",
                "[Steve] §cThis character is not allowed in this name: §f$",
                "[Steve] §cThe name is too long: 6 characters, at most 4.",
                "[Steve] §cThe name is too long: 5 characters, at most 4.",
                "[Steve] §cThe name holds a word that is not allowed: §fdarn", ""), output());
    }

    @Test
    void swearWordsFromTheConfigAreFoundAndCensored() throws Exception {
        enable("config.yml", "swear-words: ['bad word', Ugly, ' ']\n");
        assertEquals("ugly", TextUtil.findSwearWord("so UGLY"));
        assertEquals("badword", TextUtil.findSwearWord("a badword here"));
        assertNull(TextUtil.findSwearWord("bad word"));
        assertEquals("you **** **** ", TextUtil.censor("you Ugly badword"));
    }

    @Test
    void coloursAreTranslatedAndConvertedBack() throws Exception {
        enable();
        assertEquals("§aHi§x§f§f§0§0§0§0!", TextUtil.translateColors("&aHi{#ff0000}!"));
        assertEquals("&aHi{#ff0000}!", TextUtil.convertColors("&AHi{#ff0000}!"));
        assertEquals("{#ff0000}A{#00ff00}B", TextUtil.convertColors("{#ff0000}A{#00ff00}B"));
        assertNull(TextUtil.convertColors(null));
    }

    @Test
    void materialsAreFoundByNameOrNearestMatch() throws Exception {
        enable();
        assertEquals(Material.DIAMOND_SWORD, BukkitUtil.getMaterial("diamond_sword"));
        assertEquals(Material.DIAMOND, BukkitUtil.getMaterial("diamon"));
        assertTrue(log().contains("Invalid material value: DIAMON"));
        assertEquals(Material.STONE, BukkitUtil.getMaterial("nothing"));
        assertNull(BukkitUtil.getMaterial("nothing", false, "menu.icon"));
        assertTrue(log().contains("Using nearest material match instead: false Key: menu.icon"));
        assertTrue(BukkitUtil.isOcean(Biome.DEEP_OCEAN));
        assertFalse(BukkitUtil.isOcean(Biome.RIVER));
    }
}
