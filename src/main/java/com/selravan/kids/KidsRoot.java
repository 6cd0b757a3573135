/*
 * Empty final class in the root package, holding no members.
 */
package com.selravan.kids;

public final class KidsRoot {}
