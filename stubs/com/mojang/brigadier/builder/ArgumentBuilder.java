// Small working replacement for Brigadier: the builders themselves are the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	public T then(ArgumentBuilder<S, ?> argument) {
		arguments.add(argument);
		return getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public int execute(String[] words, int index, S source, Map<String, Object> values) throws CommandSyntaxException {
		if (index == words.length && command != null) return command.run(new CommandContext<>(source, values));
		for (ArgumentBuilder<S, ?> argument : arguments) {
			// Picks the first child that accepts the word, never backtracking, and a throwing
			// parse ends the search; Brigadier tries every matching child.
			if (index < words.length && argument.requirement.test(source) && argument.parse(words[index], values)) {
				return argument.execute(words, index + 1, source, values);
			}
		}
		throw new CommandSyntaxException("Unknown or incomplete command");
	}

	protected abstract T getThis();

	public abstract boolean parse(String word, Map<String, Object> values) throws CommandSyntaxException;
}
