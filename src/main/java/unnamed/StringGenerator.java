/*
 * Turns a key into a newly generated string value; implementations decide how.
 */
package unnamed;

/**
 * 按照key的值，生成新的value返回
 */
public interface StringGenerator {
    public String generate(String key);
}
