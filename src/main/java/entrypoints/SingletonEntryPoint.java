package entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point of the singleton component that the root component implements; it declares no
 * accessors of its own.
 */
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SingletonEntryPoint {
}
