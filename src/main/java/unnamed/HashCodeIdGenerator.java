/*
 * Returns the source's hashCode as decimal text, so equal strings share an ID.
 */
package unnamed;

public class HashCodeIdGenerator implements StringGenerator {
    @Override
    public String generate(String source) {
        return String.valueOf(source.hashCode());
    }
}
