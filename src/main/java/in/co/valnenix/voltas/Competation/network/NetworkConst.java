/*
 * Shared server base address and a timeout value of 3 * 1000, that is 3000.
 */
package in.co.valnenix.voltas.Competation.network;

public class NetworkConst {

    public static final String BASE_URL = "http://server.example";

    public static final int TIME_OUT = 3 * 1000;
}
