// Stand-in for brigadier's LiteralArgumentBuilder, which is also the node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;

public class LiteralArgumentBuilder<S> {
    public final String literal;
    public final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    /**
     * Children with the same literal both stay and only the first ever matches, where brigadier
     * merges them.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) { children.add(child); return this; }

    public LiteralArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
}
