// Stand-in: plain stand-in of authlib's GameProfile (not served here).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
