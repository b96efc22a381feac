// Stand-in for brigadier's CommandDispatcher: matches the typed words against the literal tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /**
     * Matches literal words only, and failures throw IllegalArgumentException, where brigadier
     * throws CommandSyntaxException.
     */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split(" +")) {
            List<LiteralArgumentBuilder<S>> nodes = node == null ? roots : node.children;
            node = nodes.stream().filter(n -> n.literal.equals(word)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown command: " + input));
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
