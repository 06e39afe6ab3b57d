/*
 * Declares one abstract lookup that maps an album name to a storage directory, left to subclasses
 * to implement.
 */
package qq.back.change;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);

}
