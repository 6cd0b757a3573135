/*
 * Lists four modes, clear, location, locusplay and trace; the enum adds no fields or behaviour of
 * its own.
 */
package com.selravan.kids.activity;

enum MapMode {
	clear, location, locusplay, trace
}
