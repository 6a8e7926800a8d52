// Stand-in for the Wither Storm Mod: an entity that has a boss theme.
package nonamecrackers2.witherstormmod.common.entity;

public interface BossThemeEntity {
}
