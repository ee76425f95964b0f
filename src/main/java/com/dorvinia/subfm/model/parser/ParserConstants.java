/*
 * An empty final class with no members, holding no constants or behaviour.
 */
package com.dorvinia.subfm.model.parser;

public final class ParserConstants
{
}
