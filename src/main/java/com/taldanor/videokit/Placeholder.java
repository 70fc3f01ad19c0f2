/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldanor.videokit;

public final class Placeholder
{
}
