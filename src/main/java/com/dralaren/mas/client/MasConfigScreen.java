/*
 * Lets the user type a min and max value for each file returned by MasConfig.oggFiles, checks them
 * as ranges and writes them through MasConfig.save. The drafts map holds the text for every file
 * name across all pages, while edit boxes exist only for the current page. capture copies box text
 * back into drafts and runs before every rebuild, page change, rescan, save and close, so typed
 * text survives. Rows whose text does not parse, or whose range overlaps another range, are
 * coloured red. Any overlap also blocks saving. The page size follows the screen height.
 */
package com.dralaren.mas.client;

import com.dralaren.mas.MasConfig;
import com.dralaren.mas.MasSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class MasConfigScreen extends Screen {
    /**
     * Vertical pixel step between rows, shared by rowY for placement and pageSize for how many
     * rows fit.
     */
    private static final int ROW_HEIGHT = 22;
    private final Screen parent;
    /**
     * File name to a {min text, max text} pair; insertion order fixes the order of validation and
     * saving, and names from MasConfig.tracks whose file is no longer listed still stay here and
     * get saved.
     */
    private final Map<String, String[]> drafts = new LinkedHashMap<>();
    private final List<File> files = new ArrayList<>();
    /**
     * The three lists below are parallel and cover only the current page; index i in each is the
     * same row.
     */
    private final List<EditBox> minBoxes = new ArrayList<>();
    private final List<EditBox> maxBoxes = new ArrayList<>();
    private final List<String> boxNames = new ArrayList<>();
    private int page;
    private String status = "";

    public MasConfigScreen(Screen parent) {
        super(Component.m_237115_("cwsm_mas.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        collect();
        rebuild();
    }

    private void collect() {
        // Copying the old drafts lets a rescan keep text typed but not yet saved.
        Map<String, String[]> old = new LinkedHashMap<>(drafts);
        List<File> list = MasConfig.oggFiles();
        files.clear();
        files.addAll(list);

        drafts.clear();
        for (File file : list) {
            String name = file.getName();
            String[] value = old.get(name);
            drafts.put(name, value == null ? new String[]{"", ""} : value);
        }

        // The check is against old rather than drafts, so a newly seen file's blank pair is
        // replaced by its saved range, while a name edited earlier keeps its edit.
        for (MasConfig.Track track : MasConfig.tracks()) {
            String name = track.file.getName();
            if (!old.containsKey(name)) {
                drafts.put(name, new String[]{format(track.min), format(track.max)});
            }
        }
    }

    private void rebuild() {
        // Boxes from the previous build are read before they are dropped, otherwise their typed
        // text would be lost.
        capture();
        m_169413_();
        minBoxes.clear();
        maxBoxes.clear();
        boxNames.clear();

        int rows = pageSize();
        int pages = pageCount();
        // pageCount is at least 1, so page ends in 0..pages-1; for example, if a rescan shrinks 20
        // files to 5 with 8 rows per page, page 2 becomes 0.
        if (page >= pages) {
            page = pages - 1;
        }
        if (page < 0) {
            page = 0;
        }

        int start = page * rows;
        int end = Math.min(start + rows, files.size());
        for (int i = start; i < end; i++) {
            String name = files.get(i).getName();
            String[] value = drafts.getOrDefault(name, new String[]{"", ""});
            int row = i - start;

            // The min box sits at centre+20 and the max box at centre+88, each 60 wide and limited
            // to 16 characters; any edit recolours every row.
            EditBox min = new EditBox(f_96547_, f_96543_ / 2 + 20, rowY(row) + 2, 60, 18, Component.m_237113_(name));
            min.m_94199_(16);
            min.m_94144_(value[0]);
            min.m_94151_(text -> updateAllColors());
            m_142416_(min);
            minBoxes.add(min);

            EditBox max = new EditBox(f_96547_, f_96543_ / 2 + 88, rowY(row) + 2, 60, 18, Component.m_237113_(name));
            max.m_94199_(16);
            max.m_94144_(value[1]);
            max.m_94151_(text -> updateAllColors());
            m_142416_(max);
            maxBoxes.add(max);

            boxNames.add(name);
        }

        updateAllColors();

        // The theme toggle writes MasSettings at once and does not depend on Save.
        m_142416_(Button.m_253074_(themeLabel(), button -> {
            MasSettings.setPlayWitherStormTheme(!MasSettings.playWitherStormTheme());
            button.m_93666_(themeLabel());
        }).m_252987_(f_96543_ - 158, 18, 150, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("cwsm_mas.config.open"), button -> openFolder())
                .m_252987_(f_96543_ / 2 - 190, f_96544_ - 36, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("cwsm_mas.config.save"), button -> save())
                .m_252987_(f_96543_ / 2 - 95, f_96544_ - 36, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("cwsm_mas.config.rescan"), button -> {
            capture();
            collect();
            rebuild();
        }).m_252987_(f_96543_ / 2, f_96544_ - 36, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> m_7379_())
                .m_252987_(f_96543_ / 2 + 95, f_96544_ - 36, 90, 20).m_253136_());

        // Paging buttons appear only with several pages; pressing past either end is harmless
        // because rebuild clamps page.
        if (pages > 1) {
            m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
                capture();
                page--;
                rebuild();
            }).m_252987_(f_96543_ / 2 - 190, pageY(), 40, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
                capture();
                page++;
                rebuild();
            }).m_252987_(f_96543_ / 2 + 150, pageY(), 40, 20).m_253136_());
        }
    }

    private Component themeLabel() {
        return Component.m_237115_(MasSettings.playWitherStormTheme() ? "cwsm_mas.config.theme.on" : "cwsm_mas.config.theme.off");
    }

    private void capture() {
        // Bounding by all three sizes means lists of unequal length cannot cause an index error.
        for (int i = 0; i < boxNames.size() && i < minBoxes.size() && i < maxBoxes.size(); i++) {
            drafts.put(boxNames.get(i), new String[]{minBoxes.get(i).m_94155_(), maxBoxes.get(i).m_94155_()});
        }
    }

    /**
     * Runs on each edit, so it captures first to validate the text as just typed.
     */
    private void updateAllColors() {
        capture();

        Map<String, double[]> ranges = new LinkedHashMap<>();
        for (String name : drafts.keySet()) {
            String[] value = drafts.get(name);
            // Entries for which parseRange returns null take no part in the overlap check.
            double[] range = MasConfig.parseRange(value[0].trim(), value[1].trim());
            if (range != null) {
                ranges.put(name, range);
            }
        }

        List<String> overlaps = new ArrayList<>();
        for (Map.Entry<String, double[]> entry : ranges.entrySet()) {
            for (Map.Entry<String, double[]> other : ranges.entrySet()) {
                if (entry.getKey().equals(other.getKey())) {
                    continue;
                }
                // The comparison is strict: [0,10] and [10,20] only touch and pass, while [0,10]
                // and [5,15] overlap. Because every ordered pair is visited, both names get
                // flagged.
                if (entry.getValue()[0] < other.getValue()[1]
                        && other.getValue()[0] < entry.getValue()[1]
                        && !overlaps.contains(entry.getKey())) {
                    overlaps.add(entry.getKey());
                }
            }
        }

        for (int row = 0; row < minBoxes.size(); row++) {
            String[] value = drafts.getOrDefault(boxNames.get(row), new String[]{"", ""});
            String min = value[0].trim();
            String max = value[1].trim();
            // A row with both fields blank stays neutral; otherwise it is red if it fails to parse
            // or its name is in overlaps.
            boolean invalid = (!min.isEmpty() || !max.isEmpty())
                    && (MasConfig.parseRange(min, max) == null || overlaps.contains(boxNames.get(row)));
            int color = invalid ? 0xFF5555 : 0xE0E0E0;
            minBoxes.get(row).m_94202_(color);
            maxBoxes.get(row).m_94202_(color);
        }
    }

    /**
     * Blank pairs are left out, rows that fail to parse are counted and skipped without blocking,
     * and any overlap among the rest cancels the whole save.
     */
    private void save() {
        capture();

        int invalid = 0;
        Map<String, String[]> values = new LinkedHashMap<>();
        for (String name : drafts.keySet()) {
            String[] value = drafts.get(name);
            String min = value[0].trim();
            String max = value[1].trim();
            if (min.isEmpty() && max.isEmpty()) {
                continue;
            }
            if (MasConfig.parseRange(min, max) == null) {
                invalid++;
                continue;
            }
            values.put(name, new String[]{min, max});
        }

        int overlaps = 0;
        for (Map.Entry<String, String[]> entry : values.entrySet()) {
            // Every entry in values already parsed once, so range is never null here.
            double[] range = MasConfig.parseRange(entry.getValue()[0], entry.getValue()[1]);
            boolean clash = false;
            for (Map.Entry<String, String[]> other : values.entrySet()) {
                if (entry.getKey().equals(other.getKey())) {
                    continue;
                }
                double[] otherRange = MasConfig.parseRange(other.getValue()[0], other.getValue()[1]);
                if (range[0] < otherRange[1] && otherRange[0] < range[1]) {
                    clash = true;
                    break;
                }
            }
            if (clash) {
                // Counts names involved rather than pairs, so one clashing pair reports 2.
                overlaps++;
            }
        }

        if (overlaps > 0) {
            status = Component.m_237110_("cwsm_mas.config.overlap", overlaps).getString();
            return;
        }

        if (!MasConfig.save(values)) {
            status = Component.m_237115_("cwsm_mas.config.savefail").getString();
            return;
        }

        // The save went through but the rows that failed to parse were not written; their count is
        // reported.
        if (invalid > 0) {
            status = Component.m_237110_("cwsm_mas.config.invalid", invalid).getString();
        } else {
            status = Component.m_237115_("cwsm_mas.config.saved").getString();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237113_(MasConfig.root().toString()), f_96543_ / 2, 34, 0xA0A0A0);

        if (status.isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("cwsm_mas.config.hint"), f_96543_ / 2, 48, 0xFFAA00);
        } else {
            graphics.m_280653_(f_96547_, Component.m_237113_(status), f_96543_ / 2, 48, 0x55FF55);
        }

        if (files.isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("cwsm_mas.config.empty"), f_96543_ / 2, f_96544_ / 2 - 10, 0xFF5555);
        } else {
            // Page bounds are recomputed every frame; the +5 offset puts the names level with the
            // text inside the boxes.
            int start = page * pageSize();
            int end = Math.min(start + pageSize(), files.size());
            for (int i = start; i < end; i++) {
                graphics.m_280488_(f_96547_, files.get(i).getName(), f_96543_ / 2 - 190, rowY(i - start) + 5, 0xFFFFFF);
                // The tilde sits at centre+82, in the gap between the min box ending at centre+80
                // and the max box starting at centre+88.
                graphics.m_280488_(f_96547_, "~", f_96543_ / 2 + 82, rowY(i - start) + 5, 0xFFFFFF);
            }
        }

        int pages = pageCount();
        if (pages > 1) {
            graphics.m_280653_(f_96547_, Component.m_237110_("cwsm_mas.config.page", page + 1, pages), f_96543_ / 2, pageY() + 6, 0xFFFFFF);
        }

        graphics.m_280653_(f_96547_, Component.m_237115_("cwsm_mas.config.restart"), f_96543_ / 2, f_96544_ - 58, 0xFFAA00);
    }

    @Override
    public void m_7379_() {
        // Captures the box text before handing control back to parent.
        capture();
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    private void openFolder() {
        try {
            // Failures are swallowed and nothing is written to status.
            Util.m_137581_().m_137644_(MasConfig.root().toFile());
        } catch (Exception ignored) {
        }
    }

    private int pageSize() {
        // Rows fit in the height minus 150, clamped to 2..8: height 300 gives 150/22 = 6, height
        // 480 gives 8, height 180 gives 2.
        return Math.max(2, Math.min(8, (f_96544_ - 150) / ROW_HEIGHT));
    }

    private int pageCount() {
        int rows = pageSize();
        // Ceiling division with a minimum of 1: 17 files at 8 rows gives 3 pages, and 0 files
        // gives 1.
        return Math.max(1, (files.size() + rows - 1) / rows);
    }

    private int rowY(int index) {
        return 64 + index * ROW_HEIGHT;
    }

    private int pageY() {
        // Puts the paging row just below the last row slot; with 6 rows that is 64+132+4 = 200.
        return rowY(pageSize()) + 4;
    }

    private static String format(double value) {
        // Whole numbers drop the fraction, so 5.0 shows as "5" and 2.5 as "2.5".
        long whole = (long) value;
        return value == whole ? Long.toString(whole) : Double.toString(value);
    }
}
