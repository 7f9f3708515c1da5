// Stand-in for Forge's client network events.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
