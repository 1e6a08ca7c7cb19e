// Stand-in for Minecraft.
package net.minecraft.network;

import static java.nio.charset.StandardCharsets.UTF_8;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) { this.source = source; }
	public boolean readBoolean() { return source.readBoolean(); }

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

	public FriendlyByteBuf writeUUID(UUID uuid) {
		source.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
		return this;
	}

	/**
	 * No five-byte limit here; Minecraft throws on a VarInt longer than five bytes.
	 */
	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte next = source.readByte();
			value |= (next & 0x7F) << shift;
			if (next >= 0) return value;
		}
	}

	public FriendlyByteBuf writeVarInt(int value) {
		for (; (value & ~0x7F) != 0; value >>>= 7) source.writeByte(value & 0x7F | 0x80);
		source.writeByte(value);
		return this;
	}

	/**
	 * No maximum length check, which Minecraft's readUtf enforces.
	 */
	public String readUtf() { return source.readCharSequence(readVarInt(), UTF_8).toString(); }

	public FriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(UTF_8);
		writeVarInt(bytes.length).source.writeBytes(bytes);
		return this;
	}
}
