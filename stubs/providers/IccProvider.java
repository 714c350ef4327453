// Stand-in for the SIM card's contacts provider (authority "icc"): content://icc/adn serves the
// SIM entries (_id, name, number) that were put on it by insert into that URI.
package providers;

public class IccProvider extends TableProvider {
  @Override
  protected String columns() {
    return "name TEXT, number TEXT";
  }
}
