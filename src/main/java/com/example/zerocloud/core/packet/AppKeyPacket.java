package com.example.zerocloud.core.packet;

import com.example.zerocloud.packet.PacketBase;

/**
 * Holder of an application key; only declared as a field type (LoginActivity).
 */
public class AppKeyPacket extends PacketBase {
}
