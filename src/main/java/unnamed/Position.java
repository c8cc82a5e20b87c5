/*
 * Mutable double-coordinate point plus an active flag, false until set.
 */
package unnamed;

public class Position {
	public double x;
	public double y;
	public boolean active = false;
}
