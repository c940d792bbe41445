// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real server.
package net.minecraft.server.v1_14_R1;

public interface IChatBaseComponent {
    class ChatSerializer {
        public static IChatBaseComponent a(String json) { throw new UnsupportedOperationException(); }
    }
}
