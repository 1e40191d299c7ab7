package wei.mark.standout.constants;

/**
 * Stand-in for the StandOut library's window flags (obfuscated names): the one flag the locker's
 * window adds.
 */
public class a {

	public static final int g = 1 << 6;
}
