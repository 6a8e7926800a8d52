// Stand-in for Minecraft: the files a pack serves.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Minecraft's interface also declares packId, getMetadataSection and isBuiltin.
 */
public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> m_8017_(String... paths);

    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> m_5698_(PackType type);

    @Override
    void close();

    interface ResourceOutput {
        void accept(ResourceLocation location, IoSupplier<InputStream> resource);
    }
}
