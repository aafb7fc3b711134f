#!/bin/sh
# After a rebuild-all: the documents read back from the repository were written to data/rebuild;
# move them to data/insert, which the repository is then built from.
cd "$(dirname "$0")" && mv data/rebuild/* data/insert/
