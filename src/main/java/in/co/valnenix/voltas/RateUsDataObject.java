/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package in.co.valnenix.voltas;

public class RateUsDataObject {
}
