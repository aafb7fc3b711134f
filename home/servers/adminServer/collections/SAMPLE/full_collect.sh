#!/bin/sh
# Full collect of the sample collection (external form, useDBWatcher="false"): the full index job
# clears data/insert, runs this script, then builds the repository from every file in data/insert.
# Each file there holds DQ_DOC documents; its last name part is the file's charset.
cd "$(dirname "$0")" && cp docs/sample.UTF-8 data/insert/
