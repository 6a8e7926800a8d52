// Stand-in for the Wither Storm Mod: the boss theme that loops; no audio here.
package nonamecrackers2.witherstormmod.client.audio.bosstheme;

public class BossThemeLoop {
    private boolean stopped;

    public void forceStop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
