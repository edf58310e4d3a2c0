package unnamed;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider, declared in the manifest with the authority
 * "com.telvotor.GIFGoodEvening.my.package.name.provider"; getUriForFile gives the content Uri
 * that shares hand on.
 */
public class FileProviderHelper extends FileProvider {
}
