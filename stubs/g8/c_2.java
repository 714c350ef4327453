// Stand-in for the standard library's list builder.
package g8;

import java.util.ArrayList;

public final class c_2 extends ArrayList<Object> {
}
