// Stand-in for brigadier's Suggestions: the suggested texts for one token.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> texts) {
}
