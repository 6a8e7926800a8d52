/*
 * Drives the mod's config screen as a player would. Each test opens the screen through the Forge
 * config-screen factory with a Mods screen as its parent, fills the min and max boxes of a file's
 * row, presses buttons by their label and reads the result from the texts that the GuiGraphics
 * stub records. The three empty .ogg files exist before CwsmMas is built, and each test starts
 * from an empty music.json that MasConfig has reloaded.
 */
package com.dralaren.mas.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralaren.mas.CwsmMas;
import com.dralaren.mas.MasConfig;
import com.dralaren.mas.MasSettings;
import com.dralaren.mas.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MasConfigScreenTest {
    private static final Path MAS = TestGame.configMas();
    private static final Minecraft CLIENT = Minecraft.m_91087_();
    private static final Screen MODS = new Screen(Component.m_237113_("Mods")) { };
    /**
     * RED marks a field whose range is invalid, and PLAIN is the default text colour of the
     * EditBox stub.
     */
    private static final int RED = 0xFF5555;
    private static final int PLAIN = 0xE0E0E0;

    @BeforeAll
    static void startTheGame() throws Exception {
        for (String name : List.of("a.ogg", "b.ogg", "c.ogg")) {
            Files.writeString(MAS.resolve(name), "");
        }
        new CwsmMas();
    }

    @BeforeEach
    void openFromTheModsList() throws Exception {
        Files.writeString(MasConfig.musicFile(), "[]");
        MasConfig.reload();
        CLIENT.m_91152_(MODS);
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        // The factory gets MODS as the parent, which is the screen that Done is expected to return
        // to.
        CLIENT.m_91152_(factory.screenFunction().apply(CLIENT, MODS));
    }

    @Test
    void itDrawsTheTitleAndARowPerFileAndDoneReturnsToTheModsList() {
        List<String> drawn = render().stream().map(GuiGraphics.Text::text).toList();
        assertTrue(drawn.containsAll(List.of("Wither Storm Music", "a.ogg", "b.ogg", "c.ogg")), drawn::toString);
        press("Done");
        assertSame(MODS, CLIENT.screen);
    }

    @Test
    void aTypedRangeIsSavedToMusicJson() {
        type("b.ogg", "10", "20");
        press("Save");
        assertEquals("Saved", status());
        MasConfig.Track track = MasConfig.tracks().get(0);
        assertEquals(List.of("b.ogg", 10.0, 20.0), List.of(track.file.getName(), track.min, track.max));
    }

    @Test
    void overlappingRangesTurnBothRowsRedAndNothingIsSaved() throws Exception {
        type("a.ogg", "0", "100");
        type("b.ogg", "50", "150");
        // a (0 to 100) and b (50 to 150) share 50 to 100, so all four fields of both rows turn
        // red.
        assertEquals(List.of(RED, RED, RED, RED), colours("0", "100", "50", "150"));
        press("Save");
        assertEquals("2 ranges overlap: nothing saved", status());
        assertEquals("[]", Files.readString(MasConfig.musicFile()));
    }

    @Test
    void aReversedRangeTurnsRedAndTheOthersAreSaved() {
        type("a.ogg", "0", "100");
        // 300 to 200 runs backwards, so only c's two fields turn red and a is still saved.
        type("c.ogg", "300", "200");
        assertEquals(List.of(PLAIN, PLAIN, RED, RED), colours("0", "100", "300", "200"));
        press("Save");
        assertEquals("Saved; 1 invalid ranges left out", status());
        assertEquals(List.of("a"), MasConfig.tracks().stream().map(track -> track.key).toList());
    }

    @Test
    void theThemeButtonFlipsTheSettingAndItsLabel() {
        assertTrue(MasSettings.playWitherStormTheme());
        press("Storm theme: ON");
        assertFalse(MasSettings.playWitherStormTheme());
        assertTrue(render().stream().anyMatch(text -> text.text().equals("Storm theme: OFF")));
    }

    private static void type(String file, String min, String max) {
        List<EditBox> row = CLIENT.screen.widgets().stream().filter(widget -> widget instanceof EditBox
                && widget.getMessage().getString().equals(file)).map(EditBox.class::cast).toList();
        // m_94144_ sets the value and calls any responder that the screen set on the box.
        row.get(0).m_94144_(min);
        row.get(1).m_94144_(max);
    }

    private static void press(String label) {
        CLIENT.screen.widgets().stream().filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    private static List<GuiGraphics.Text> render() {
        GuiGraphics graphics = new GuiGraphics();
        CLIENT.screen.m_88315_(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    private static String status() {
        // The status line is found as the first text drawn in 0x55FF55, and orElseThrow fails the
        // test when none is drawn.
        return render().stream().filter(text -> text.color() == 0x55FF55).findFirst().orElseThrow().text();
    }

    private static List<Integer> colours(String... values) {
        List<GuiGraphics.Text> drawn = render();
        // Each value is looked up as the first drawn text equal to it, so the values passed must
        // differ from each other and from every label on the screen.
        return Arrays.stream(values).map(value -> drawn.stream().filter(text -> text.text().equals(value)).findFirst().orElseThrow().color()).toList();
    }
}
