// Stand-in for the Wither Storm Mod: starts the boss theme; the mod's mixin hooks its tick and playLoop.
package nonamecrackers2.witherstormmod.client.audio.bosstheme;

import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

public class BossThemeManager {
    protected BossThemeLoop theme;

    public void tick() {
    }

    public void playLoop(BossThemeEntity entity) {
        theme = new BossThemeLoop();
    }
}
