/*
 * Adds nothing to FileProvider; it gives the provider a separate class name.
 */
package in.co.valnenix.voltas.UtilityClass;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
