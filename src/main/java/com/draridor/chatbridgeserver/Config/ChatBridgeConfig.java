/*
 * Declares the mod's Forge config spec: the static block opens one section, defines five entries
 * with their defaults, closes the section and builds SPEC. Other classes read the entries through
 * get(), for the mode switch, the connect or bind address and the chat prefix.
 */
package com.draridor.chatbridgeserver.Config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ChatBridgeConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    /**
     * Read by ReadThread on connection loss: false (client mode) closes TransferClient's socket,
     * true closes the accepted channel.
     */
    public static final ForgeConfigSpec.ConfigValue<Boolean> SERVERTOGGLE;
    public static final ForgeConfigSpec.ConfigValue<Integer> PORT;
    public static final ForgeConfigSpec.ConfigValue<String> IPADDRESS;
    public static final ForgeConfigSpec.ConfigValue<String> PREFIX;
    public static final ForgeConfigSpec.ConfigValue<Boolean> PREFIXTOGGLE;

    static {

        //Each line here is a different value that will show up, replicate a line to add more values

        BUILDER.push("Configs for Chat Bridge");
        SERVERTOGGLE = BUILDER.comment("Toggles between Server and Client mode, true for Server, false for Client.").define("Server Toggle", true);
        PORT  = BUILDER.comment("Port for incoming connections").define("Port", 2832);
        IPADDRESS = BUILDER.comment("Server IP address (Set to local ip or 0.0.0.0, Loopback IP works for intranetwork communication)").define("Ip", "0.0.0.0");
        PREFIXTOGGLE = BUILDER.comment("Toggles the prefix in front of messages").define("Prefix Toggle", false);
        // When PREFIXTOGGLE is true, ChatEventClass builds PREFIX + " " + "<name> text"; with the
        // default " ", "<Steve> hi" becomes "  <Steve> hi".
        PREFIX = BUILDER.comment("The prefix that goes before a player's message ('%s <username> chat message' The following string takes the place of %s)").define("Prefix", " ");
        BUILDER.pop();

        // Built after pop() so the section is closed and every define above is part of SPEC.
        SPEC = BUILDER.build();
    }
}
