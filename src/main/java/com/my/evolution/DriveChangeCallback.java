package com.my.evolution;

/**
 * Handed to GoogleApiWrapper for changes to Drive files; nothing calls it yet.
 */
public interface DriveChangeCallback
{
}
