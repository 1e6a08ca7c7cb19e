// Small working replacement for Brigadier.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> {
}
