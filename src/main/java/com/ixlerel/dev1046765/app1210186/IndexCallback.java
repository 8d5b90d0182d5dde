/*
 * Lets an index screen pass the position of a tapped thumbnail to its listener.
 */
package com.ixlerel.dev1046765.app1210186;

/**
 * Receives the adapter position of a tapped thumbnail on an index screen.
 */
public interface IndexCallback {
    void onItemSelected(int position);
}
