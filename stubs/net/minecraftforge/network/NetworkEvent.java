// Stand-in for Forge's network: the context a message handler is given.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        // The loopback has no one to tell that the packet was handled
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
