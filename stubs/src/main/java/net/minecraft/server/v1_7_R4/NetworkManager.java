// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

/** A player's connection on a netty channel with no network behind it: what is written to it is shown by its PlayerConnection. */
public class NetworkManager {
    public final Channel channel = new EmbeddedChannel(new ChannelOutboundHandlerAdapter() {
        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
            if (msg instanceof Packet && connection != null) {
                connection.show((Packet) msg);
            }
            promise.setSuccess();
        }
    });
    PlayerConnection connection;

    public synchronized void handle(Packet packet) {
        channel.writeAndFlush(packet);
    }
}
