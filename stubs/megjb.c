/* Stand-in for the billing SDK's native library libmegjb.so, which CmgameApplication loads: it only has to load. */
int megjb_loaded(void) { return 1; }
