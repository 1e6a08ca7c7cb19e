// Small working replacement for Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		root.then(command);
		// Returns an empty node, unlike Brigadier, which returns the built node.
		return new LiteralCommandNode<>();
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return root.execute(input.trim().split(" +"), 0, source, new HashMap<>());
	}
}
