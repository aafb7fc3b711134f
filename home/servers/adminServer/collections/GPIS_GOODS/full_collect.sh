#!/bin/sh
# Full collect of the goods collection of the REST extensions (external form, as SAMPLE's): the goods
# documents go to data/insert, which the full index job builds the repository from.
cd "$(dirname "$0")" && cp docs/goods.UTF-8 data/insert/
