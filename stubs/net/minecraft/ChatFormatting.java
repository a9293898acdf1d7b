// Stand-in for the game's chat formats: only those the mod applies.
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED, BOLD
}
