package unnamed;

public class FileSnapshot {
	
	public long time = 0; //The time the snapshot was taken
	public long size = 0; //The size of the file
	
	public FileSnapshot(long time, long size) {
		this.time = time;
		this.size = size;
	}

	/**
	 * Compares size only. A same-size edit with a newer time goes unnoticed.
	 */
	public boolean isDifferentFrom(FileSnapshot data) {
		if(data.size != size) {return true;}
		return false;
	}
	
}
