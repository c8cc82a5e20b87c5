/*
 * Wraps a constant string. resolve passes "version", the constant and a version string to
 * MessageFormatter.format, and toString returns the constant.
 */
package unnamed;

public class VersionedConstant {
	public final String constant;

	public VersionedConstant (String objectConstant)  { 
	    this.constant = objectConstant;
	}

	public String resolve (String objectVersion) {
		return MessageFormatter.format("version",constant,objectVersion);
	}

	@Override
	public String toString() {
		return constant;
	}
}
