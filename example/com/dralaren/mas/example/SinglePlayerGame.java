// Example host, not part of the mod: plays Forge's and Minecraft's part in a single-player game, on the stand-ins of stubs/.
package com.dralaren.mas.example;

import com.dralaren.mas.CwsmMas;
import com.dralaren.mas.MasConfig;
import com.dralaren.mas.client.ClientMusic;
import com.dralaren.mas.network.ModNetwork;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

/**
 * Runs the mod in one process: args[0] is the game directory, and each later word is file=a:b for
 * the config screen, theme, or a number giving a Wither Storm's distance.
 */
public class SinglePlayerGame {
    private static final Minecraft CLIENT = Minecraft.m_91087_();
    /**
     * The greedy first group splits at the last = that has a : after it, and the second group at
     * the last colon: x.ogg=10:20 gives x.ogg, 10 and 20, while a=1:2:3 gives a, 1:2 and 3.
     */
    private static final Pattern RANGE = Pattern.compile("(.+)=(.*):(.*)");
    /**
     * 12,000 ticks, ten minutes at 20 ticks a second; play stops waiting for a storm's first
     * message after this many.
     */
    private static final int TEN_MINUTES = 10 * 60 * 20;

    public static void main(String[] args) throws Exception {
        FMLPaths.setGameDir(Path.of(args[0]));
        FMLEnvironment.dist = Dist.CLIENT;
        new CwsmMas();
        // Registering the class adds its static @SubscribeEvent methods, so the client ticks and
        // HUD renders that play posts reach them.
        MinecraftForge.EVENT_BUS.register(ClientMusic.class);
        // Drops the game directory; with no more words the pack is still listed and a world built,
        // but no storm is placed.
        List<String> words = List.of(args).subList(1, args.length);

        loadPack();
        if (words.stream().anyMatch(word -> RANGE.matcher(word).matches() || word.equals("theme"))) {
            configure(words);
        }
        play(words);
    }

    private static void loadPack() throws Exception {
        List<Pack> packs = new ArrayList<>();
        // Each pack source a listener adds through the event is handed packs::add, so its packs
        // collect in the list.
        FMLJavaModLoadingContext.get().getModEventBus().post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.loadPacks(packs::add)));
        for (Pack pack : packs) {
            try (PackResources resources = pack.open()) {
                IoSupplier<InputStream> sounds = resources.m_214146_(PackType.CLIENT_RESOURCES, new ResourceLocation(CwsmMas.MOD_ID, "sounds.json"));
                if (sounds == null) {
                    System.out.println("pack: no sounds.json");
                    continue;
                }
                String json = new String(read(sounds));
                System.out.println("pack sounds.json: " + json);
                for (Map.Entry<String, JsonElement> event : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    for (JsonElement sound : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                        // The limit of 2 cuts at the first colon, so ns:music/x is looked up as
                        // sounds/music/x.ogg in namespace ns; a name without a colon has no second
                        // part and throws.
                        String[] name = sound.getAsJsonObject().get("name").getAsString().split(":", 2);
                        IoSupplier<InputStream> ogg = resources.m_214146_(PackType.CLIENT_RESOURCES, new ResourceLocation(name[0], "sounds/" + name[1] + ".ogg"));
                        // A missing ogg is printed rather than failing, so every entry is listed;
                        // a found one is read only for its size.
                        System.out.println("  " + event.getKey() + ": " + (ogg == null ? "missing" : read(ogg).length + " bytes"));
                    }
                }
            }
        }
    }

    // Opens the config screen as the Mods list does, then uses it as a player would
    private static void configure(List<String> words) throws Exception {
        // A blank screen in place of the Mods list, passed to the factory as the screen the config
        // screen opens from.
        Screen mods = new Screen(Component.m_237113_("Mods")) { };
        CLIENT.m_91152_(mods);
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        CLIENT.m_91152_(factory.screenFunction().apply(CLIENT, mods));
        System.out.println("config screen: " + String.join(" | ", render()));

        boolean typed = false;
        for (String word : words) {
            Matcher range = RANGE.matcher(word);
            if (!range.matches()) {
                continue;
            }
            // Turns back to the first page, then forward, until the file's row shows
            int files = MasConfig.oggFiles().size();
            List<EditBox> row = row(range.group(1));
            // With N files, the first N steps press < and the next N press >, checking for the row
            // after each: back to the first page, then forward page by page. With 3 files that is
            // at most 6 presses; a missing button only means another check.
            for (int i = 0; row.isEmpty() && i < 2 * files; i++) {
                Button turn = button(i < files ? "<" : ">");
                if (turn != null) {
                    turn.onPress();
                }
                row = row(range.group(1));
            }
            if (row.isEmpty()) {
                System.out.println("no row for " + range.group(1));
                continue;
            }
            // Group 2 goes to the first box labelled with the file and group 3 to the second, in
            // widget order, so x.ogg=10:20 gives 10 and 20.
            row.get(0).m_94144_(range.group(2));
            row.get(1).m_94144_(range.group(3));
            typed = true;
        }
        if (typed) {
            // Texts from before Save are removed from those after it, so only what Save added is
            // printed; a new line that repeats an old one is dropped too.
            List<String> before = render();
            button(Component.m_237115_("cwsm_mas.config.save").getString()).onPress();
            List<String> status = render();
            status.removeAll(before);
            System.out.println("after Save: " + String.join(" | ", status));
            System.out.println("music.json: " + Files.readString(MasConfig.musicFile()));
        }
        if (words.contains("theme")) {
            // The button shows one of two labels depending on its state, so both are tried; the
            // press toggles whichever is shown.
            Button theme = button(Component.m_237115_("cwsm_mas.config.theme.on").getString());
            if (theme == null) {
                theme = button(Component.m_237115_("cwsm_mas.config.theme.off").getString());
            }
            theme.onPress();
            System.out.println("theme button now: " + theme.getMessage().getString());
            System.out.println("settings.json: " + Files.readString(MasConfig.root().resolve("settings.json")));
        }
    }

    // Each distance puts one live Wither Storm that far from the player, then ticks the game until the client hears of it
    private static void play(List<String> words) throws Exception {
        // The player is at 0, 64, 0 and each storm is built at the word, 64, 0, so the word 120
        // gives a storm 120 blocks away along x.
        ServerLevel level = new ServerLevel();
        level.add(new ServerPlayer(0, 64, 0));
        MinecraftServer server = new MinecraftServer(level);
        WitherStormEntity storm = null;
        for (String word : words) {
            // Only plain decimals such as 120 or 80.5 count; negatives, exponents and edit words
            // are passed over.
            if (!word.matches("\\d+(\\.\\d+)?")) {
                continue;
            }
            if (storm != null) {
                // Marked not alive but left in the level, so only one live storm stands at a time.
                storm.alive = false;
            }
            storm = new WitherStormEntity(Double.parseDouble(word), 64, 0);
            level.add(storm);
            // The channel adds to this list inside send, so growth means the client got something,
            // and this count is the index of the first new message.
            int received = ModNetwork.CHANNEL.received.size();
            int ticks = 0;
            while (ModNetwork.CHANNEL.received.size() == received && ticks < TEN_MINUTES) {
                // Server first, then client, as within one game tick, so a message sent during
                // this server tick is already handled when the client tick is posted.
                server.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                ticks++;
            }
            // Nothing came: reported, and this storm stays live until the next distance replaces
            // it.
            if (ModNetwork.CHANNEL.received.size() == received) {
                System.out.println("storm at " + word + " blocks: nothing came in ten game minutes");
                continue;
            }
            System.out.println("storm at " + word + " blocks: after " + ticks + " ticks the client received " + describe(ModNetwork.CHANNEL.received.get(received)));
            System.out.println("  sound started: " + CLIENT.m_91106_().playing.stream().map(sound -> sound.getLocation().toString()).toList());
            GuiGraphics hud = new GuiGraphics();
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(CLIENT.window, hud));
            System.out.println("  HUD: " + hud.drawn.stream().map(GuiGraphics.Text::text).toList());
            // Cleared so the next distance lists only the sounds it started.
            CLIENT.m_91106_().playing.clear();
        }
    }

    private static List<EditBox> row(String file) {
        // Every edit box labelled with the file name, two for a row; an empty list means the row
        // is not on this page.
        return CLIENT.screen.widgets().stream().filter(widget -> widget instanceof EditBox && widget.getMessage().getString().equals(file))
                .map(EditBox.class::cast).toList();
    }

    /**
     * The first button with exactly this label, or null, which configure tests for.
     */
    private static Button button(String label) {
        return CLIENT.screen.widgets().stream().filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElse(null);
    }

    private static List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        CLIENT.screen.m_88315_(graphics, 0, 0, 0);
        // Copied to an ArrayList because toList is unmodifiable and configure calls removeAll on
        // the result; empty texts are dropped.
        return new ArrayList<>(graphics.drawn.stream().map(GuiGraphics.Text::text).filter(text -> !text.isEmpty()).toList());
    }

    private static byte[] read(IoSupplier<InputStream> resource) throws Exception {
        try (InputStream in = resource.get()) {
            return in.readAllBytes();
        }
    }

    private static String describe(Object message) throws Exception {
        List<String> fields = new ArrayList<>();
        // Only fields declared on the message's own class are listed, private ones opened by
        // setAccessible; the result reads like Type[a=1, b=x].
        for (Field field : message.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            fields.add(field.getName() + "=" + field.get(message));
        }
        return message.getClass().getSimpleName() + fields;
    }
}
