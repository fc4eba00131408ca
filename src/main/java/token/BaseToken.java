/*
 * Abstract type with no members, usable only as a common supertype.
 */
package token;

public abstract class BaseToken {
}
