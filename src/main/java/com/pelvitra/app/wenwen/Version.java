/*
 * Declares an empty interface named Version with no members.
 */
package com.pelvitra.app.wenwen;

public interface Version {
}
